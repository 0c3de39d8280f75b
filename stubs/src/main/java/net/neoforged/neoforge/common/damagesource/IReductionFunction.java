// Stand-in for NeoForge's IReductionFunction: changes one reduction of an incoming hit.
package net.neoforged.neoforge.common.damagesource;

@FunctionalInterface
public interface IReductionFunction {
    float modify(DamageContainer container, float reductionIn);
}
