package com.peldavia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peldavia.StandIn;
import com.peldavia.objects.impl.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FunctionsHandlerTest {

    @Before
    public void startStandIn() throws Exception {
        StandIn.start();
    }

    @Test
    public void connectThenLoginAcceptsOnlyTheRightPassword() throws Exception {
        FunctionsHandler funcs = CoreFactory.Funcs();
        funcs.connect(StandIn.HOST, StandIn.PORT, "device-1");
        assertTrue(funcs.isConnected());
        assertTrue(funcs.isLoginRequired());

        assertFalse(funcs.login(new User("alice", "wrong")));
        assertEquals("Wrong user or password", funcs.getErrorServer());

        assertTrue(funcs.login(new User("alice", "secret")));
        assertEquals("alice", funcs.getLoggedUser().getName());
    }
}
