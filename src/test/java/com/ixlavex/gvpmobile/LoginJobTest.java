package com.ixlavex.gvpmobile;

import static org.junit.Assert.*;

import org.junit.Test;

public class LoginJobTest extends JobTestSupport {

	@Test
	public void goodCredentialsOpenTheMainScreenWithTheSession() {
		MainActivity main = login("distri", "distri123");
		assertEquals("distri", prefs().getString("Auth_Usuario", ""));
		assertTrue(shown(main, R.id.container) instanceof MenuFragment);
	}
}
