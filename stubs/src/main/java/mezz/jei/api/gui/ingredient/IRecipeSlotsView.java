// Stand-in for JEI's IRecipeSlotsView (stubs/).
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {}
