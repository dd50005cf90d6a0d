/*
 * Drives each kind of Action through render events on the applet that TestScene.Running starts
 * before each test. It reads positions, colours and opacities at chosen times. The test class is
 * itself the listener, and it turns play, run and stop notifications into names in m_oEvents. Each
 * test renders at a base time first, then plays actions and renders at later times. The expected
 * values are worked out from the fraction of each duration that has elapsed.
 */
package oblario.util.action;

import static org.junit.Assert.*;
import static oblario.util.TestScene.*;

import java.util.Vector;

import org.junit.Test;

import oblario.util.TestScene;
import oblario.util.Vector3D;
import oblario.util.scene.StageObject;
import oblario.webdriver.WT;
import oblario.webdriver.WTDrop;
import oblario.webdriver.WTGroup;
import oblario.webdriver.WTVector3D;

// Animations and combined actions, driven by the stage's render events.
public class ActionTest extends TestScene.Running implements ActionListener {
	Vector m_oEvents = new Vector();

	/**
	 * Any event type other than ONPLAY and ONRUN is recorded as stop.
	 */
	public void onActionEvent(Action action, int eventType) {
		m_oEvents.addElement(eventType == ONPLAY ? "play" : eventType == ONRUN ? "run" : "stop");
	}

	/**
	 * A fresh stage group for each target, so no two actions share a group.
	 */
	WTGroup group() {
		return new StageObject(m_oApplet.stage).group;
	}

	static float x(WTGroup group) {
		return group.getAbsolutePosition().getX();
	}

	static void assertVector(float x, float y, float z, WTVector3D v) {
		assertEquals(x, v.getX(), 1e-4f);
		assertEquals(y, v.getY(), 1e-4f);
		assertEquals(z, v.getZ(), 1e-4f);
	}

	/**
	 * Sets 1000 ms of travel with no delay, no hold, no repeats and no return trip, then starts
	 * the action.
	 */
	static Action play(Action action, Vector3D from, Vector3D to) {
		action.setProperties(from, to, 1000, 0, 0, 0, false);
		action.play();
		return action;
	}

	@Test
	public void eachActionHasItsValueHalfway() {
		onEdt(new Runnable() { public void run() {
			render(m_oWT, 10000, 30);
			WTGroup moved = group(), rotated = group(), turned = group(), scaled = group(), bounced = group(), curved = group(), hovered = group();
			StageObject box = new StageObject(m_oApplet.stage);
			box.setModel(m_oWT.createBox(1, 1, 1));
			WTDrop drop = m_oApplet.stage.camera.camera.addDrop(m_oWT.createBlankBitmap(1, 1), true);
			Move3D move = new Move3D(moved);
			move.setListener(ActionTest.this);
			play(move, new Vector3D(0, 0, 0), new Vector3D(10, 20, 30));
			play(new Move2D(drop), new Vector3D(0, 0, 0), new Vector3D(100, 50, 0));
			play(new Rotate3D(rotated), new Vector3D(0, 1, 0, 0), new Vector3D(0, 1, 0, 180));
			play(new Orientate3D(turned), new Vector3D(0, 0, 1, 0, 1, 0), new Vector3D(1, 0, 0, 0, 1, 0));
			play(new Scale3D(scaled), new Vector3D(1), new Vector3D(3));
			play(new Color3D(box.model), new Vector3D(0), new Vector3D(200, 100, 50));
			play(new Color3D(m_oApplet.stage.ambient.light), new Vector3D(0), new Vector3D(100));
			play(new Fade3D(box.model), new Vector3D(255), new Vector3D(55));
			play(new Fade3D(box.model, "hull"), new Vector3D(0), new Vector3D(100));
			play(new Bounce3D(bounced), new Vector3D(0), new Vector3D(0, 0, 2));
			play(new Curve3D(curved), new Vector3D(0), new Vector3D(2, 0, 0));
			play(new Hover3D(hovered), new Vector3D(1, 1, 1), new Vector3D(5));
			// The actions count from 10000, so 10250 is a quarter of 1000 ms: x is 10 / 4 = 2.5.
			render(m_oWT, 10000, 30);
			render(m_oWT, 10250, 30);
			assertEquals(2.5f, x(moved), 1e-4f);
			render(m_oWT, 10500, 30);
			// Half way, each straight action is at the middle of its range. That gives (5,10,15),
			// the drop at (50,25), scale 2, colour (100,50,25), ambient 50, opacity 155 and hull
			// 50.
			assertVector(5, 10, 15, moved.getAbsolutePosition());
			assertEquals(50, drop.getX());
			assertEquals(25, drop.getY());
			assertVector(1, 0, 0, rotated.getOrientationVector());
			// Half way between forward (0,0,1) and (1,0,0) is (0.5,0,0.5), not normalised.
			assertVector(0.5f, 0, 0.5f, turned.getOrientationVector());
			assertVector(2, 2, 2, scaled.getAbsoluteScale());
			assertArrayEquals(new int[] { 100, 50, 25 }, box.model.getColor());
			assertArrayEquals(new int[] { 50, 50, 50 }, m_oApplet.stage.ambient.light.getColor());
			assertEquals(155, box.model.getOpacity(null));
			assertEquals(50, box.model.getOpacity("hull"));
			// These three leave the straight line half way. Bounce reaches y 2/3 at z 1, the curve
			// reaches y 1 at x 1, and hover reaches y 1.5 while its x and z stay at 1.
			assertVector(0, 2f / 3, 1, bounced.getAbsolutePosition());
			assertVector(1, 1, 0, curved.getAbsolutePosition());
			assertVector(1, 1.5f, 1, hovered.getAbsolutePosition());
			render(m_oWT, 11000, 30);
			assertVector(10, 20, 30, moved.getAbsolutePosition());
			// At 11000 the full 1000 ms has passed, and each lands on its target.
			assertVector(0, 0, 2, bounced.getAbsolutePosition());
			assertFalse(move.isPlaying());
			assertEquals("[play, run, run, run, stop]", m_oEvents.toString());
		} });
	}

	@Test
	public void delaysBounceAndRepeats() {
		onEdt(new Runnable() { public void run() {
			render(m_oWT, 0, 30);
			WTGroup target = group();
			Move3D move = new Move3D(target);
			move.setListener(ActionTest.this);
			// Sets 100 ms of travel after a 50 ms delay, a 20 ms hold at the far end, no repeat,
			// and true for the trip back.
			move.setProperties(new Vector3D(0), new Vector3D(10, 0, 0), 100, 50, 20, 0, true);
			move.play();
			// The move starts at 50, is half way (x 5) at 100 and arrives at 150. It holds through
			// 170, is half way back at 220 and is home at 270.
			int[] times = { 40, 50, 100, 150, 160, 170, 220, 270 };
			float[] xs = { 0, 0, 5, 10, 10, 10, 5, 0 };
			for (int i = 0; i < times.length; i++) {
				render(m_oWT, times[i], 30);
				assertEquals("at " + times[i], xs[i], x(target), 1e-4f);
			}
			// The second play marks the start of the return leg.
			assertEquals("[play, run, run, run, play, run, run, stop]", m_oEvents.toString());

			// repeat 2 runs three times; -1 keeps running
			int[] repeats = { 0, 2, -1 };
			for (int r = 0; r < repeats.length; r++) {
				m_oEvents.clear();
				// Each pass plays again with a new repeat count and renders every 50 ms for 1000
				// ms, starting at 1000 + 2000 r.
				move.setProperties(new Vector3D(0), new Vector3D(10, 0, 0), 100, 0, 0, repeats[r], false);
				move.play();
				for (int t = 1000 + r * 2000; t <= 2000 + r * 2000; t += 50)
					render(m_oWT, t, 30);
				int plays = 0;
				for (int i = 0; i < m_oEvents.size(); i++)
					plays += m_oEvents.elementAt(i).equals("play") ? 1 : 0;
				// One play without repeats and three for repeat 2. Over that time, -1 gives seven
				// plays and is still playing at the end.
				assertEquals(repeats[r] == 0 ? 1 : repeats[r] == 2 ? 3 : 7, plays);
				assertEquals(repeats[r] == -1, move.isPlaying());
			}

			// negative times are taken as 0; new settings restart a running action
			move.setProperties(new Vector3D(0), new Vector3D(10, 0, 0), 100, -50, -20, 0, false);
			render(m_oWT, 7000, 30);
			render(m_oWT, 7050, 30);
			// With no delay, 50 of 100 ms from 7000 gives x 5.
			assertEquals(5f, x(target), 1e-4f);
			move.setProperties(new Vector3D(0), new Vector3D(20, 0, 0), 100, 0, 0, 0, false);
			render(m_oWT, 7060, 30);
			// The new settings restart the running move from its start, 0, at once.
			assertEquals(0f, x(target), 1e-4f);
		} });
	}

	@Test
	public void noDurationLandsOnTheTarget() {
		onEdt(new Runnable() { public void run() {
			render(m_oWT, 0, 30);
			WTGroup target = group();
			Move3D move = new Move3D(target);
			move.setListener(ActionTest.this);
			// Zero duration, with a negative delay and hold.
			move.setProperties(new Vector3D(0), new Vector3D(10, 0, 0), 0, -200, -100, 0, false);
			move.play();
			render(m_oWT, 30, 30);
			// A zero duration must still give a number, not NaN, one render in.
			assertFalse(Float.isNaN(x(target)));
			render(m_oWT, 60, 30);
			// One render later the move sits exactly on the target and stops.
			assertEquals(10f, x(target), 0f);
			assertFalse(move.isPlaying());
			assertEquals("stop", m_oEvents.lastElement());
		} });
	}

	@Test
	public void sequencesCombosAndDestroyAll() {
		onEdt(new Runnable() { public void run() {
			render(m_oWT, 0, 30);
			WTGroup first = group(), second = group();
			Action a = play(new Move3D(first), new Vector3D(0), new Vector3D(10, 0, 0));
			Delay pause = new Delay(m_oWT);
			pause.setDuration(500);
			Action b = play(new Move3D(second), new Vector3D(0), new Vector3D(10, 0, 0));
			Sequence sequence = new Sequence();
			sequence.add(a);
			sequence.add(pause);
			sequence.add(b);
			// Playing the sequence holds b back, although b was played on its own before.
			sequence.play();
			assertFalse(b.isPlaying());
			render(m_oWT, 0, 30);
			render(m_oWT, 1000, 30);
			// 1000 ms after 0, a has arrived and b has not moved.
			assertEquals(10f, x(first), 1e-4f);
			assertEquals(0f, x(second), 1e-4f);
			// the delay starts at the next render event and takes 500 ms
			render(m_oWT, 1200, 30);
			// This is 490 ms into the 500 ms delay that began at 1200.
			render(m_oWT, 1690, 30);
			assertTrue(pause.isPlaying());
			assertFalse(b.isPlaying());
			// At 1700 the delay is over and b starts.
			render(m_oWT, 1700, 30);
			assertFalse(pause.isPlaying());
			assertTrue(b.isPlaying());
			render(m_oWT, 1720, 30);
			render(m_oWT, 2220, 30);
			// b counts from the render at 1720, so at 2220 it is 500 of 1000 ms in, at x 5.
			assertEquals(5f, x(second), 1e-4f);
			render(m_oWT, 2720, 30);
			// b arrives at 2720, which ends the sequence.
			assertFalse(sequence.isPlaying());
			// looping starts the first child again
			sequence.setRepeat(-1);
			sequence.play();
			for (int t = 3000; t <= 6000; t += 100)
				render(m_oWT, t, 30);
			assertTrue(sequence.isPlaying());
			// After 3000 ms of renders the looping sequence is still playing, with one of its
			// children active.
			assertTrue(a.isPlaying() || pause.isPlaying() || b.isPlaying());

			// a combo runs on its first child's engine
			ActionCombo combo = new ActionCombo();
			combo.add(a);
			// The combo lasts 100 ms, so the render at 7100 ends it.
			combo.setDuration(100);
			combo.play();
			render(m_oWT, 7000, 30);
			render(m_oWT, 7100, 30);
			assertFalse(combo.isPlaying());

			Action.destroyAll(m_oWT);
			// destroyAll clears each action's target, and second no longer moves on later renders.
			assertNull(a.getTarget());
			float before = x(second);
			render(m_oWT, 9000, 30);
			assertEquals(before, x(second), 0f);
		} });
	}
}
