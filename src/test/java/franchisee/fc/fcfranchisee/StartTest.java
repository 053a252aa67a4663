package franchisee.fc.fcfranchisee;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import backend.StandInServer;
import franchisee.fc.fcfranchisee.Activities.LoginActivity;
import franchisee.fc.fcfranchisee.Activities.SplashActivity;
import franchisee.fc.fcfranchisee.Utils.MyPreferenceManager;
import franchisee.fc.fcfranchisee.networking.BaseUrls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void splashChecksTheVersionAndOpensLogIn() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("the next screen", () -> shadowOf(splash).peekNextStartedActivity() != null);

        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Reached screen: " + next.getComponent().getShortClassName());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(StandInServer.BASE_URL, BaseUrls.getBaseUrl());
        assertNotNull(new MyPreferenceManager(app).getUrlConfig("live"));
    }
}
