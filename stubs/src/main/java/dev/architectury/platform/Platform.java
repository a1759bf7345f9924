// Stand-in for Architectury API's Platform: the launcher is a client.
package dev.architectury.platform;

import dev.architectury.utils.Env;

public class Platform {
    public static Env getEnvironment() {
        return Env.CLIENT;
    }
}
