package oblario.webdriver;

/**
 * Stand-in for the Web Driver engine: an animated character group; its file is not read.
 */
public class WTActor extends WTGroup {
	WTActor(WT creator) {
		super(creator);
	}
}
