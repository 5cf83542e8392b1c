/*
 * Receives SDK availability changes and moves their handling onto the Scheduler through
 * AvailabilityChangeTask.
 */
package unnamed;

class AvailabilityCallback {
    final ConfigureTask owner;

    AvailabilityCallback(ConfigureTask owner) {
        this.owner = owner;
    }

    public void onAvailabilityChanged(boolean available, String zoneId) {
        Scheduler.getInstance().post(new AvailabilityChangeTask(this, available, zoneId));
    }
}
