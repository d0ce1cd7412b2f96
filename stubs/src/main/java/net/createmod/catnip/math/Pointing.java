// Stand-in for Catnip's Pointing (stubs/).
package net.createmod.catnip.math;

public enum Pointing { UP, LEFT, DOWN, RIGHT }
