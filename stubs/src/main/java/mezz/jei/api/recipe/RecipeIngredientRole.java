// Stand-in for JEI's RecipeIngredientRole (stubs/).
package mezz.jei.api.recipe;

public enum RecipeIngredientRole { INPUT, OUTPUT, CATALYST, RENDER_ONLY }
