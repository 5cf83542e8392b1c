package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

import com.obrorio.android.flow.FlowConfig;

/** Stand-in (obrorio SDK): the "rewards" event, with the ids of the completed offers. */
public final class RewardConfig extends FlowConfig {
    public RewardConfig(ConfigJson node, FlowFactory flowFactory) {
        super(node, flowFactory);
    }

    public Set<Long> getCompletionIds() {
        Set<Long> ids = new LinkedHashSet<>();
        for (Object id : configStore.getArray("completion_ids", new Long[0], Long.class)) ids.add((Long) id);
        return ids;
    }
}
