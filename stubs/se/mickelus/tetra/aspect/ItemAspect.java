// Stand-in for Tetra's ItemAspect: the weapon aspects.
package se.mickelus.tetra.aspect;

public class ItemAspect {
    public static final ItemAspect edgedWeapon = new ItemAspect();
    public static final ItemAspect bluntWeapon = new ItemAspect();
    public static final ItemAspect pointyWeapon = new ItemAspect();
}
