// Stand-in for Minecraft's PlayerEntity (class_1657); the server's and the client's copies share
// the UUID that follows from the name.
package net.minecraft;

import java.util.UUID;

public class class_1657 extends class_1309 {
    public final String name;

    public class_1657(class_1937 world, String name) {
        super(world, UUID.nameUUIDFromBytes(name.getBytes()));
        this.name = name;
    }

    /**
     * Ignores overlay; the game shows overlay text above the hotbar.
     */
    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println(name + ": " + message.text());
    }

    public class_3419 method_5634() { return class_3419.PLAYERS; }
}
