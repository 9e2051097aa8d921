/*
 * Drives the simulator window without showing it, finding buttons by label and text areas by
 * whether they are editable, against a server thread on a free local port. It connects, prices one
 * row, checks that a badly shaped row is rejected before sending, then disconnects. Finally it
 * confirms that the server thread ended and its port no longer accepts connections.
 */
package com.syvabex.RPVM.ds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syvabex.RPVM.ds.test.RPVMSimul;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

/** RPVMSimul, headless (surefire sets java.awt.headless), driven through its own buttons. */
class RPVMSimulTest {

	static Component find(Container c, java.util.function.Predicate<Component> match) {
		for (Component k : c.getComponents()) {
			// Depth-first search: a matching component is returned at once, otherwise each
			// container is searched in turn, so the first match in component order wins.
			Component found = match.test(k) ? k : k instanceof Container ? find((Container) k, match) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	static AbstractButton button(Container c, String text) {
		return (AbstractButton) find(c, k -> k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()));
	}

	static JTextArea textArea(Container c, boolean editable) {
		// The log area is read-only and the input area is editable; the first area found of each
		// kind is used.
		return (JTextArea) find(c, k -> k instanceof JTextArea && ((JTextArea) k).isEditable() == editable);
	}

	static void waitFor(JTextArea area, String text) throws Exception {
		// Polls every 100 ms for up to 300 tries, about 30 seconds, then asserts with the whole
		// log as the failure message.
		for (int i = 0; i < 300 && !area.getText().contains(text); i++)
			Thread.sleep(100);
		assertTrue(area.getText().contains(text), area.getText());
	}

	@Test
	void connectPriceShowResultDisconnect() throws Exception {
		int port = RpvmClient.freePort();
		Thread server = RpvmClient.startServer(port);
		RPVMSimul simul = new RPVMSimul("127.0.0.1", String.valueOf(port), "test");
		JTextArea area = textArea(simul, false);
		JTextArea input = textArea(simul, true);

		button(simul, "connect").doClick();
		waitFor(area, "127.0.0.1에 접속 했습니다.");
		input.setText("ELS001@100");
		button(simul, "Pricing").doClick();
		waitFor(area, "<RECV> ELS001@...@[RESULT],100.0,200.0,300.0,400.0,500.0@0,0,0,0@@0");
		assertTrue(area.getText().contains("<SEND> ELS001@100"));
		assertTrue(area.getText().contains(" - ElapsedTime = "));

		input.setText("a@b@c@d");
		button(simul, "Pricing").doClick();
		assertTrue(area.getText().contains("<ERR> Fail - invailed input data[ {6 or 3 or 2 } != 4 ]"));
		// The input text staying unchanged shows the row was not sent.
		assertEquals("a@b@c@d", input.getText()); // not sent

		button(simul, "disconnect").doClick();
		waitFor(area, "연결이 종료되었습니다.");
		RpvmClient.assertServerEnded(server, port);
	}
}
