// Stand-in for Minecraft's ParticleEffect (class_2394), named by its constant.
package net.minecraft;

public record class_2394(String name) {
}
