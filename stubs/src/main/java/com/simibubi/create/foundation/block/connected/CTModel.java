// Stand-in for Create's CTModel (stubs/): a baked model drawn with connected textures.
package com.simibubi.create.foundation.block.connected;

import net.minecraft.client.resources.model.BakedModel;

public record CTModel(BakedModel wrapped, ConnectedTextureBehaviour behaviour) implements BakedModel {}
