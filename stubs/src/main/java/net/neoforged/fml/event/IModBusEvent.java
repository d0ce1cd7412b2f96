// Stand-in for NeoForge's IModBusEvent (stubs/): the mod bus accepts only these events.
package net.neoforged.fml.event;

public interface IModBusEvent {}
