// Stand-in for Ponder's PonderPalette (stubs/).
package net.createmod.ponder.api;

public enum PonderPalette { WHITE, BLACK, RED, GREEN, BLUE, SLOW, MEDIUM, FAST, INPUT, OUTPUT }
