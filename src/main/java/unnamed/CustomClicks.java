/*
 * Holds custom-click builders and builds them into a list of CustomClick objects. It can be seeded
 * from an existing list and extended with addCustomClick. getCustomClicks builds the builders in
 * order and drops null results.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

abstract class CustomClicks {
    static class CustomClicksBuilder {
        private List<CustomClick.CustomClickBuilder> customClickBuilders;

        CustomClicksBuilder(List<CustomClick> customClicks) {
            // Each existing click becomes a builder again, keeping the original order.
            this.customClickBuilders = new ArrayList(customClicks.size());
            for (CustomClick customClick : customClicks) {
                this.customClickBuilders.add(customClick.toBuilder());
            }
        }

        List<CustomClick> getCustomClicks() {
            // Gives an empty list when nothing was added, without building anything.
            if (this.customClickBuilders == null || this.customClickBuilders.isEmpty()) {
                return Collections.emptyList();
            }
            List<CustomClick> customClicks = new ArrayList(this.customClickBuilders.size());
            for (CustomClick.CustomClickBuilder builder : this.customClickBuilders) {
                // A builder that produces null is left out, so the result can be shorter than the
                // builder list.
                CustomClick customClick = (CustomClick) builder.build();
                if (customClick != null) {
                    customClicks.add(customClick);
                }
            }
            return customClicks;
        }

        CustomClicksBuilder addCustomClick(CustomClick.CustomClickBuilder customClickBuilder) {
            // Creates the list on first use, which also covers an empty seed list.
            if (this.customClickBuilders == null) {
                this.customClickBuilders = new ArrayList();
            }
            this.customClickBuilders.add(customClickBuilder);
            return this;
        }
    }
}
