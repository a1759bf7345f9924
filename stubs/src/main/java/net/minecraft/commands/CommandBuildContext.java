// Stand-in for Minecraft's CommandBuildContext (host program): handed to command registration.
package net.minecraft.commands;

public class CommandBuildContext {
}
