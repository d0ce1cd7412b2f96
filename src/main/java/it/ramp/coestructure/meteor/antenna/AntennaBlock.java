package it.ramp.coestructure.meteor.antenna;

import com.simibubi.create.content.kinetics.base.KineticBlock;

import it.ramp.coestructure.RecreateCoreConfig;
import it.ramp.coestructure.RecreateCoreMod;
import it.ramp.coestructure.meteor.MeteorSavedData;
import it.ramp.coestructure.meteor.VeinInfo;
import it.ramp.coestructure.meteor.network.OpenAntennaScreenPacket;
import it.ramp.coestructure.nbt.VeinMarkerSavedData;
import it.ramp.coestructure.vein.VeinDefinition;
import it.ramp.coestructure.vein.VeinDefinitionLoader;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Shared block implementation for all three antenna tiers.
 *
 * <p>The block is a kinetic block that accepts rotation only through a shaft
 * on its bottom face (Direction.DOWN).
 *
 * <h3>Placement validation</h3>
 * The 3×3 column from the antenna's own level up to five blocks above it must be
 * air/replaceable — otherwise the antenna cannot be placed, and it breaks when a
 * neighbour change leaves the space obstructed.
 *
 * <h3>Right-click</h3>
 * Opens the antenna screen with the remaining time, current RPM, charge state and
 * the veins configured in {@link RecreateCoreConfig}.
 */
public class AntennaBlock extends KineticBlock implements EntityBlock {

    /** Emissive "powered" property — lights the block when it is spinning. */
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    /**
     * One block instance exists per tier. The block entity finds its tier through this field, so
     * replacing the block changes the tier it reports.
     */
    private final AntennaType antennaType;

    public AntennaBlock(AntennaType type) {
        // Light depends on POWERED: 8 while spinning, 4 otherwise. The property must therefore be
        // registered in createBlockStateDefinition before any state is built.
        super(Properties.ofFullCopy(Blocks.IRON_BLOCK)
            .lightLevel(state -> state.getValue(POWERED) ? 8 : 4));
        this.antennaType = type;
        // Starts unpowered. updatePoweredState turns POWERED on once the block entity sees
        // non-zero speed.
        this.registerDefaultState(this.stateDefinition.any().setValue(POWERED, false));
    }

    public AntennaType getAntennaType() {
        return antennaType;
    }

    // -------------------------------------------------------------------------
    // Rotation axis & shaft compatibility
    // -------------------------------------------------------------------------

    /**
     * The antenna rotates around the vertical axis.
     * Only the bottom face has a shaft connection.
     */
    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        return Direction.Axis.Y;
    }

    @Override
    public boolean hasShaftTowards(
            LevelReader world,
            BlockPos pos,
            BlockState state,
            Direction face) {
        // Only a shaft below connects. Shafts on the top or sides do not drive the antenna.
        return face == Direction.DOWN;
    }

    // -------------------------------------------------------------------------
    // Rendering
    // -------------------------------------------------------------------------

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // Nothing is drawn from a baked model. The GeckoLib block entity renderer draws the whole
        // antenna.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    // -------------------------------------------------------------------------
    // Placement validation: 3×3 column from y to y+5 must be air/replaceable
    // -------------------------------------------------------------------------

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // 3×3 layers at y through y+5, excluding the antenna's own position
        for (int dy = 0; dy < 6; dy++) {
            // The scan covers 3 × 3 × 6 = 54 cells and checks 53 of them, because the antenna's
            // own cell is skipped.
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    // The centre column is skipped only at dy = 0. The cells directly above the
                    // antenna must still be clear.
                    if (dx == 0 && dz == 0 && dy == 0) continue;
                    BlockState check = level.getBlockState(pos.offset(dx, dy, dz));
                    // Replaceable blocks such as grass count as free space, the same as air.
                    if (!check.isAir() && !check.canBeReplaced()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos,
                                Block neighborBlock,
                                BlockPos neighborPos, boolean movedByPiston) {
        // The check runs on the server only. When any of the 53 cells becomes obstructed, the
        // antenna breaks and drops as an item.
        if (!level.isClientSide && !state.canSurvive(level, pos)) {
            level.destroyBlock(pos, true);
        }
    }

    // -------------------------------------------------------------------------
    // State definition
    // -------------------------------------------------------------------------

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // POWERED must be added here. Otherwise the default-state setValue and the lightLevel
        // lambda fail.
        builder.add(POWERED);
    }

    // -------------------------------------------------------------------------
    // Block entity
    // -------------------------------------------------------------------------

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AntennaBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // A ticker is returned only for the antenna's block entity type. Any other type gets null
        // and is not ticked.
        if (type == RecreateCoreMod.ANTENNA_BLOCK_ENTITY_TYPE.get()) {
            // The ticker runs on both sides. tick() itself limits the charge and POWERED work to
            // the server.
            return (lvl, pos, st, be) -> ((AntennaBlockEntity) be).tick();
        }
        return null;
    }

    // -------------------------------------------------------------------------
    // Right-click: open antenna screen
    // -------------------------------------------------------------------------

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // Only the server builds and sends the screen packet. The client only reports success.
        if (!level.isClientSide && player instanceof ServerPlayer sp) {
            ServerLevel serverLevel = (ServerLevel) level;
            MeteorSavedData data = MeteorSavedData.get(serverLevel);
            // Remaining time is stored per tier in world saved data and measured against the
            // current game time.
            long remaining = data.getRemainingTicks(antennaType, serverLevel.getGameTime());

            // Read current RPM and charge state from block entity
            float currentRpm = 0f;
            float chargeProgress = 0f;
            float chargeRatePerTick = 0f;
            // If the block entity is missing, the screen receives zero RPM, charge and rate.
            if (level.getBlockEntity(pos) instanceof AntennaBlockEntity be) {
                // Speed is negative for reverse rotation. The absolute value makes both directions
                // count the same.
                currentRpm = Math.abs(be.getSpeed());
                chargeProgress = be.getChargeProgress();
                chargeRatePerTick = be.getChargeRatePerTick();
            }

            List<String> configVeins = RecreateCoreConfig.getAntennaVeins(antennaType);
            List<VeinInfo> veins = resolveVeinInfos(serverLevel, pos, configVeins, antennaType);

            PacketDistributor.sendToPlayer(sp, new OpenAntennaScreenPacket(
                antennaType, pos, veins, remaining,
                currentRpm, chargeProgress, chargeRatePerTick));
        }
        // Returns SUCCESS on the client so the arm swings, and CONSUME on the server.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /**
     * Builds {@link VeinInfo} entries by resolving display names from {@link VeinDefinitionLoader}.
     */
    private static List<VeinInfo> resolveVeinInfos(ServerLevel level, BlockPos antennaPos,
                                                   List<String> configVeins, AntennaType antennaType) {
        List<VeinInfo> result = new ArrayList<>();
        for (String idStr : configVeins) {
            // Config entries that do not parse are skipped silently, so the list sent can be
            // shorter than the config list.
            ResourceLocation id = ResourceLocation.tryParse(idStr);
            if (id == null) continue;
            var def = VeinDefinitionLoader.get(id);
            // Falls back to the raw id string when no vein definition is loaded for that id.
            String name = def != null ? def.displayName() : idStr;
            boolean hasZone = hasAvailableZone(level, antennaPos, id, antennaType, def);
            result.add(new VeinInfo(id, name, hasZone));
        }
        return result;
    }

    /**
     * Returns {@code true} if at least one chunk without a vein exists within the
     * antenna's distance window.
     *
     * <p>Exits as soon as the first qualifying free chunk is found.
     */
    private static boolean hasAvailableZone(ServerLevel level, BlockPos antennaPos,
                                            ResourceLocation veinId,
                                            AntennaType antennaType,
                                            @Nullable VeinDefinition def) {
        // Example: with minDist 2 and maxDist 4, 9 × 9 = 81 offsets are visited. Only those whose
        // distance is between 2 and 4 inclusive are tested.
        int minDist = RecreateCoreConfig.getAntennaMinDistChunks(antennaType);
        int maxDist = RecreateCoreConfig.getAntennaMaxDistChunks(antennaType);
        ChunkPos antennaChunk = new ChunkPos(antennaPos);
        VeinMarkerSavedData veinData = VeinMarkerSavedData.get(level);
        // The cost is (2·maxDist+1)² offsets per configured vein on each right-click.
        for (int dx = -maxDist; dx <= maxDist; dx++) {
            for (int dz = -maxDist; dz <= maxDist; dz++) {
                // This is Euclidean distance in chunks. The antenna's own chunk has d = 0, so it
                // is excluded unless minDist is 0.
                double d = Math.sqrt((double) dx * dx + (double) dz * dz);
                if (d < minDist || d > maxDist) continue;
                ChunkPos candidate = new ChunkPos(antennaChunk.x + dx, antennaChunk.z + dz);
                // The first chunk without a vein marker ends the scan.
                if (!veinData.hasVein(candidate)) return true;
            }
        }
        // Also reached when maxDist is below minDist, because then no offset passes the distance
        // filter.
        return false;
    }
}
