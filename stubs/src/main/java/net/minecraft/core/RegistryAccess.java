// Stand-in for Minecraft's RegistryAccess (host program): handed to recipes; holds nothing here.
package net.minecraft.core;

public class RegistryAccess {
}
