/*
 * Base for a showable unit: execute runs the optional completion first and then the subclass's
 * trigger.
 */
package unnamed;

public abstract class Flow {
    private Runnable completion;

    protected abstract void trigger();

    public final void setCompletion(Runnable completion) {
        this.completion = completion;
    }

    public final void execute() {
        if (completion != null) {
            completion.run();
        }
        trigger();
    }
}
