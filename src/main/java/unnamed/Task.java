package unnamed;

/**
 * A one-shot screen or a sound-effect descriptor. As a screen, run() is called once, on its first
 * update after it becomes current. As a sound effect, Sound keeps it in its table by id, with its
 * sound name and priority.
 */
public class Task extends BaseScreen {

    private String name;
    private int priority;
    private boolean done;

    /**
     * Leaves name null, as for a screen task.
     */
    public Task() {
    }

    public Task(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * The work of a screen task; called once.
     */
    public void run() {
    }

    public void update() {
        // done is never reset, so run() happens once even if the task becomes current again.
        if (!done) {
            done = true;
            run();
        }
    }
}
