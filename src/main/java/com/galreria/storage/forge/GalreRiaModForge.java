/*
 * Forge entry point: hands the mod event bus to Architectury before common init runs, because the
 * deferred registers need that bus, then runs client init only on a client.
 */
package com.galreria.storage.forge;

import com.galreria.storage.GalreRiaMod;
import com.galreria.storage.client.GalreRiaModClient;

import dev.architectury.platform.Platform;
import dev.architectury.platform.forge.EventBuses;
import dev.architectury.utils.Env;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(GalreRiaMod.MOD_ID)
public class GalreRiaModForge {
    public GalreRiaModForge() {
        EventBuses.registerModEventBus(GalreRiaMod.MOD_ID, FMLJavaModLoadingContext.get().getModEventBus());
        GalreRiaMod.init();
        if (Platform.getEnvironment() == Env.CLIENT) {
            GalreRiaModClient.init();
        }
    }
}
