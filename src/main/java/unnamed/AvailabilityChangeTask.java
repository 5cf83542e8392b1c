/*
 * Records an SDK availability change for one zone. availableZones is updated so later setConfig
 * rebuilds keep the state, and every AdZoneConfig currently on that zone is flagged through
 * setAvailable.
 */
package unnamed;

import java.util.Set;

final class AvailabilityChangeTask implements Runnable {
    private AvailabilityCallback owner;
    private boolean available;
    private String zoneId;

    AvailabilityChangeTask(AvailabilityCallback owner, boolean available, String zoneId) {
        this.owner = owner;
        this.available = available;
        this.zoneId = zoneId;
    }

    public final void run() {
        this.owner.owner.manager.log.info("onAdColonyAdAvailabilityChange " + this.available + " zoneId " + this.zoneId);
        if(this.available) {
            this.owner.owner.manager.availableZones.add(this.zoneId);
        } else {
            this.owner.owner.manager.availableZones.remove(this.zoneId);
        }

        // vicsByZone holds configs, so all vics on this zone change together.
        Set vics = (Set)this.owner.owner.manager.vicsByZone.get(this.zoneId);
        for(AdZoneConfig vic : (Set<AdZoneConfig>) vics) {
            vic.setAvailable(this.available);
        }

    }
}
