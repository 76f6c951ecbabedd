// Stand-in for Minecraft's SoundEvent (class_3414), named by its constant.
package net.minecraft;

public record class_3414(String name) {
}
