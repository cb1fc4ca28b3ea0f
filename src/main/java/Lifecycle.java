/**
 * Contract for anything that can be started and stopped.
 */
public interface Lifecycle
{
	/** Starts the work this component is responsible for. */
	void start();

	/** Stops the work this component is responsible for. */
	void stop();
}
