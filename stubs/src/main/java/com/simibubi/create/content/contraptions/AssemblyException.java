// Stand-in for Create's AssemblyException (stubs/).
package com.simibubi.create.content.contraptions;

public class AssemblyException extends Exception {
    public AssemblyException(String message) { super(message); }
}
