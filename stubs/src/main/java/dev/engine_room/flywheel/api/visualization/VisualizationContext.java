// Stand-in for Flywheel's VisualizationContext (stubs/): its instancers record every instance they hand out.
package dev.engine_room.flywheel.api.visualization;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.instance.InstanceType;
import dev.engine_room.flywheel.api.instance.Instancer;
import dev.engine_room.flywheel.api.instance.InstancerProvider;
import dev.engine_room.flywheel.api.model.Model;
import java.util.ArrayList;
import java.util.List;

public class VisualizationContext {
    public record Created(InstanceType<?> type, Model model, Instance instance) {}

    private final List<Created> created = new ArrayList<>();

    public InstancerProvider instancerProvider() {
        return new InstancerProvider() {
            @Override public <I extends Instance> Instancer<I> instancer(InstanceType<I> type, Model model) {
                return () -> {
                    I instance = type.create();
                    // Instances are only logged here, not drawn as Flywheel would draw them.
                    created.add(new Created(type, model, instance));
                    return instance;
                };
            }
        };
    }

    /** Every instance handed out, in order. */
    public List<Created> created() { return created; }
}
