/*
 * Tests that the role calls made through gaeasdk_Caller reach the channel's statistics as one
 * event map each. They also check that logout adds no event, and that a level which is not a
 * number throws.
 */
package com.velrinor.throne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.qihoo.gamecenter.sdk.matrix.Matrix;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class RoleTest extends GameTestBase {
    /**
     * Map.of compares equal to a HashMap with the same entries.
     */
    private static Map<String, String> event(String level, String type) {
        return Map.of("zoneid", "s1", "zonename", "Server 1", "roleid", "r1", "rolename", "Ann",
                "rolelevel", level, "type", type);
    }

    @Test
    public void roleCallsReachTheChannelStatistics() {
        // Matrix keeps events in a static list, so it is cleared first.
        List<HashMap<String, String>> events = Matrix.getStatEvents();
        events.clear();
        // Arguments: action, role id, role name, level, zone id, zone name, time.
        MainActivity.gaeasdk_Caller(new String[]{"player_create", "r1", "Ann", "3", "s1", "Server 1", "1700000000"});
        MainActivity.gaeasdk_Caller(new String[]{"player_login", "r1", "Ann", "3", "s1", "Server 1", "1700000000"});
        MainActivity.gaeasdk_Caller(new String[]{"set_level", "r1", "Ann", "4", "s1", "Server 1", "1700000000"});
        assertEquals(List.of(event("3", "createRole"), event("3", "enterServer"), event("4", "levelUp")), events);

        MainActivity.gaeasdk_Caller(new String[]{"player_logout", "r1", "Ann", "4", "s1", "Server 1", "1700000000"});
        // The NumberFormatException escapes gaeasdk_Caller, and no event is added.
        assertThrows(NumberFormatException.class, () -> MainActivity.gaeasdk_Caller(
                new String[]{"set_level", "r1", "Ann", "five", "s1", "Server 1", "1700000000"}));
        assertEquals(3, events.size());
    }
}
