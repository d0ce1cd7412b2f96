// Stand-in for JEI's IJeiHelpers (stubs/).
package mezz.jei.api.helpers;

public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}
