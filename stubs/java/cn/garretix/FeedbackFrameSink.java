/* Plain stand-in for the GarreTix AR SDK (native SDK, not available here): only the members this app calls. */
package cn.garretix;

/** Input port of a component; the owning component handles what arrives. */
public abstract class FeedbackFrameSink {

    abstract void handle(FeedbackFrame frame);
}
