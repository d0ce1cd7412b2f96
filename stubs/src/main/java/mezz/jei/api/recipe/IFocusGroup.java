// Stand-in for JEI's IFocusGroup (stubs/): no focus is ever set here.
package mezz.jei.api.recipe;

public interface IFocusGroup {
    IFocusGroup EMPTY = new IFocusGroup() {};
}
