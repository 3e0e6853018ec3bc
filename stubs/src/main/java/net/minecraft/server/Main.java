/*
 * Unlike the game's server Main, which boots a dedicated server, this one only constructs the mod
 * and replays events read from standard input, one per line.
 */
package net.minecraft.server;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.veltaria.VeltaRia;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;

/**
 * Stand-in for the game and Forge's loader: constructs the mod as the loader does, then posts one
 * game event per line of standard input on the event bus and prints whether it was cancelled.
 */
public final class Main {
    private static final Player PLAYER = new Player("player");
    private static final EntityMaid MAID = new EntityMaid("maid");
    private static final Map<String, LivingEntity> WORLD = Map.of(
            "player", PLAYER, "maid", MAID, "wolf", new TamableAnimal("wolf", PLAYER), "zombie", new LivingEntity("zombie"));

    public static void main(String[] args) throws IOException {
        new VeltaRia();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            String[] words = line.trim().split("\\s+");
            try {
                Event event = event(words);
                String result = line + " -> " + (MinecraftForge.EVENT_BUS.post(event) ? "cancelled" : "allowed");
                if (event instanceof LivingChangeTargetEvent change) {
                    result += ", target " + (change.getNewTarget() == null ? "none" : change.getNewTarget().m_7755_().getString());
                }
                System.out.println(result);
            } catch (IllegalArgumentException e) {
                System.out.println(line + " -> unknown word: " + e.getMessage());
            } catch (ArrayIndexOutOfBoundsException e) {
                System.out.println(line + " -> a word is missing");
            }
        }
    }

    private static Event event(String[] words) {
        return switch (words[0]) {
            case "melee" -> new AttackEntityEvent(PLAYER, entity(words[1]));
            case "hurt" -> new LivingAttackEvent(entity(words[2]), new DamageSource(entity(words[1]), entity(words[1])));
            case "shoot" -> new ProjectileImpactEvent(new Projectile(entity(words[1])),
                    words[2].equals("block") ? new HitResult() : new EntityHitResult(entity(words[2])));
            case "target" -> new LivingChangeTargetEvent(entity(words[1]), words[2].equals("none") ? null : entity(words[2]));
            case "interact" -> new PlayerInteractEvent.EntityInteract(MAID,
                    new ItemStack(words[1].equals("fishing_rod") ? new FishingRodItem() : new Item()));
            default -> throw new IllegalArgumentException(words[0]);
        };
    }

    private static LivingEntity entity(String name) {
        LivingEntity entity = WORLD.get(name);
        if (entity == null) throw new IllegalArgumentException(name);
        return entity;
    }
}
