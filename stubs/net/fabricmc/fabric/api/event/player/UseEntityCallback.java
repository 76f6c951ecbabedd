// Stand-in for Fabric API's UseEntityCallback: the first result that is not PASS wins.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.*;

public interface UseEntityCallback {
    Event<UseEntityCallback> EVENT = new Event<>(listeners -> (player, world, hand, entity, hitResult) -> {
        for (UseEntityCallback l : listeners) {
            class_1269 result = l.interact(player, world, hand, entity, hitResult);
            if (result != class_1269.field_5811) return result;
        }
        return class_1269.field_5811;
    });

    class_1269 interact(class_1657 player, class_1937 world, class_1268 hand, class_1297 entity, Object hitResult);
}
