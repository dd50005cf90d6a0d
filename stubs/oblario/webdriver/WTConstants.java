package oblario.webdriver;

/**
 * Stand-in for the Web Driver engine: its constants interface; no constant of it is used by name.
 */
public interface WTConstants {
}
