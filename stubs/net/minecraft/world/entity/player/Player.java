// Stand-in for Minecraft's Player: game mode, main hand and the last message shown to it.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class Player {
    public boolean creative;
    public ItemStack mainHand = ItemStack.EMPTY;
    public Component shownMessage;
    public boolean shownOnActionBar;

    public boolean m_7500_() {
        return creative;
    }

    public ItemStack m_21205_() {
        return mainHand;
    }

    public void m_5661_(Component message, boolean actionBar) {
        shownMessage = message;
        shownOnActionBar = actionBar;
    }
}
