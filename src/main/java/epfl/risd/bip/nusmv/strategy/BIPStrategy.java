package epfl.risd.bip.nusmv.strategy;

/**
 * A part of a GR(1) strategy; toString prints it.
 */
public abstract class BIPStrategy {
}
