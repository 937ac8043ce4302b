package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * A connection point of a widget that can be constrained to another anchor
 */
public class ConstraintAnchor {
    /**
     * Meaningful only while resolved is true; getResolvedMargin reports 0 otherwise.
     */
    public int resolvedOffset;
    public boolean resolved;
    public ConstraintAnchor target;
    public EquationVariable solverVariable;
    /**
     * Stays null until another anchor connects to this one, and reset() sets it back to null once
     * the last dependent leaves, so readers must handle null.
     */
    public HashSet<ConstraintAnchor> dependents = null;
    public int margin = 0;
    /**
     * Integer.MIN_VALUE means no gone margin is set; getMarginValue then falls back to margin.
     */
    public int goneMargin = Integer.MIN_VALUE;
    public final TreeItem owner;
    public final AnchorType type;

    /**
     * An enum that represents the type of the anchor
     */
    public enum AnchorType {
        NONE,
        LEFT,
        TOP,
        RIGHT,
        BOTTOM,
        BASELINE,
        CENTER,
        CENTER_X,
        CENTER_Y
    }

    public ConstraintAnchor(TreeItem owner, AnchorType type) {
        this.owner = owner;
        this.type = type;
    }

    /**
     * Simple connection method, without a gone margin and only if the connection is allowed
     *
     * @param to    the ConstraintAnchor we want to connect to
     * @param margin the target margin
     */
    public boolean connect(ConstraintAnchor to, int margin) {
        // Not forced, so an incompatible target returns false and leaves this anchor unchanged.
        return connectTo(to, margin, Integer.MIN_VALUE, false);
    }

    /**
     * More complete method, also taking a gone margin; a null target removes the connection
     *
     * @param target       the ConstraintAnchor we want to connect to
     * @param margin        the target margin
     * @param goneMargin    the margin used when the target's owner is gone
     * @param forced        whether the connection is forced or not
     * @return              true if the connection was successful
     */
    public boolean connectTo(ConstraintAnchor target, int margin, int goneMargin, boolean forced) {

        // A null target disconnects through reset(), which also clears margins, resolution and
        // this anchor's own dependents, and always reports success.
        if (target == null) {
            reset();
            return true;
        }

        // A forced connection skips the compatibility table in isConnectionAllowed.
        if (!forced && !isConnectionAllowed(target)) {
            return false;
        }

        this.target = target;
        if (this.target.dependents == null) {
            this.target.dependents = new HashSet<ConstraintAnchor>();
        }
        HashSet<ConstraintAnchor> dependents = this.target.dependents;
        if (dependents != null) {
            // Registers this anchor on the target so the target's dependents lead back to it.
            dependents.add(this);
        }
        this.margin = margin;
        this.goneMargin = goneMargin;
        return true;
    }

    /**
     * Passes each dependent's owner to DependencyGrouping with the same strength and rows; does
     * nothing when there are no dependents.
     */
    public void addToSolver(int strength, ArrayList<LayoutGroup> nullRows, LayoutGroup anotherRow) {
        HashSet<ConstraintAnchor> dependents = this.dependents;
        if (dependents != null) {
            Iterator<ConstraintAnchor> iterator = dependents.iterator();
            while (iterator.hasNext()) {
                ConstraintAnchor anchor = iterator.next();
                DependencyGrouping.collectDependents(anchor.owner, strength, nullRows, anotherRow);
            }
        }
    }

    /**
     * Return the set of dependents
     *
     * @return set of dependents
     */
    public HashSet<ConstraintAnchor> getDependents() {
        return dependents;
    }

    /**
     * @return solved (resolved) margin
     */
    public int getResolvedMargin() {
        if (resolved) {
            return resolvedOffset;
        } else {
            return 0;
        }
    }

    /**
     * Gets the current value of the margin for this anchor (if its owner is visible)
     *
     * @return current margin value, 0 if the owner is not visible
     */
    public int getMarginValue() {
        // The owner's own GONE state wins, so a gone owner contributes 0 even with a gone margin
        // set. With margin 8 and goneMargin 16, a gone target gives 16 and a visible target gives
        // 8.
        if (owner.getVisibility() == View.GONE) {
            return 0;
        }
        if (goneMargin != Integer.MIN_VALUE) {
            if (target != null) {
                if (target.owner.getVisibility() == View.GONE) {
                    return goneMargin;
                }
            }
        }
        return margin;
    }

    /**
     * Return a sister ConstraintAnchor mirroring this one.
     *
     * (e.g.: if this is a LEFT anchor, will return a RIGHT anchor)
     *
     * The mapping is as follow:
     * <pre>
     *  LEFT -> RIGHT
     *  RIGHT -> LEFT
     *  TOP -> BOTTOM
     *  BOTTOM -> TOP
     * </pre>
     * Any other type returns null.
     *
     * @return a sister ConstraintAnchor of this
     */
    public final ConstraintAnchor getSideAnchor() {
        switch (type) {
            case CENTER:
            case BASELINE:
            case CENTER_X:
            case CENTER_Y:
            case NONE:
                return null;
            case LEFT:
                return this.owner.rightAnchor;
            case RIGHT:
                return this.owner.leftAnchor;
            case TOP:
                return this.owner.bottomAnchor;
            case BOTTOM:
                return this.owner.topAnchor;
        }
        // Reached only if an AnchorType is added without a case above.
        throw new AssertionError(type.name());
    }

    /**
     * Return the ConstraintAnchor's owner
     *
     * @return Anchor's owner
     */
    public TreeItem getOwner() {
        return owner;
    }

    /**
     * Return the ConstraintAnchor's ConstraintSolver variable
     *
     * @return Anchor's solver variable
     */
    public EquationVariable getSolverVariable() {
        return solverVariable;
    }

    /**
     * Return the Target ConstraintAnchor (if we are connected)
     *
     * @return Target ConstraintAnchor if connected
     */
    public ConstraintAnchor getTarget() {
        return target;
    }

    /**
     * Return the ConstraintAnchor type
     *
     * @return ConstraintAnchor's type
     */
    public AnchorType getType() {
        return type;
    }

    /**
     * Returns true if any of the dependent anchor is connected
     * (on the same side, e.g. a right anchor connected to a left anchor or vice-versa)
     *
     * @return true if any dependent anchor is connected
     */
    public boolean hasChainedDependents() {
        if (dependents == null) {
            return false;
        }
        for (ConstraintAnchor child : dependents) {
            // Every dependent must be LEFT, RIGHT, TOP or BOTTOM; for any other type getSideAnchor
            // returns null and this call throws a NullPointerException.
            if (child.getSideAnchor().isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Return true if we have dependents
     *
     * @return true if we have dependents
     */
    public boolean hasDependents() {
        if (dependents == null) {
            return false;
        }
        return dependents.size() > 0;
    }

    /**
     * True if the margin has been resolved
     *
     * @return True if the margin has been resolved
     */
    public boolean isResolved() {
        return resolved;
    }

    /**
     * True if this anchor is connected to another one
     *
     * @return true if this anchor is connected to another one
     */
    public boolean isConnected() {
        return target != null;
    }

    /**
     * Test compatibility between two anchors for a connection
     *
     * The behaviour is as follows:
     *
     * <pre>
     * <table>
     *   <tr><td>? -> CENTER</td><td>return true if the anchor isn't: BASELINE, CENTER_X, CENTER_Y</td></tr>
     *   <tr><td>LEFT/RIGHT -> LEFT/RIGHT</td><td>return true</td></tr>
     *   <tr><td>LEFT/RIGHT -> CENTER_X</td><td>return true if the container is a {@link GuideWidget}</td></tr>
     *   <tr><td>TOP/BOTTOM -> TOP/BOTTOM</td><td>return true</td></tr>
     *   <tr><td>TOP/BOTTOM -> CENTER_Y</td><td>return true if the container is a {@link GuideWidget}</td></tr>
     *   <tr><td>BASELINE -> LEFT/RIGHT</td><td>return false</td></tr>
     *   <tr><td>CENTER_X/CENTER_Y/NONE</td><td>return false</td></tr>
     * </table>
     * </pre>
     *
     * @param anchor The anchor we want to connect to
     * @return true if the two anchors are compatible for a connection
     */
    public boolean isConnectionAllowed(ConstraintAnchor anchor) {
        if (anchor == null) {
            return false;
        }
        AnchorType targetAnchorType = anchor.getType();
        // Same-type connections are always allowed, except that BASELINE to BASELINE needs both
        // owners to report a baseline.
        if (targetAnchorType == this.type) {
            if (type == AnchorType.BASELINE) {
                return anchor.getOwner().hasBaseline() && getOwner().hasBaseline();
            }
            return true;
        }
        switch (type) {
            case CENTER:
                // A CENTER anchor also accepts NONE, since only these three types are excluded.
                return targetAnchorType != AnchorType.BASELINE
                        && targetAnchorType != AnchorType.CENTER_X
                        && targetAnchorType != AnchorType.CENTER_Y;
            case LEFT:
            case RIGHT:
                boolean isPossible = targetAnchorType == AnchorType.LEFT
                        || targetAnchorType == AnchorType.RIGHT;
                // CENTER_X and CENTER_Y targets are accepted only when the target's owner is a
                // GuideWidget.
                if (anchor.getOwner() instanceof GuideWidget) {
                    return isPossible || targetAnchorType == AnchorType.CENTER_X;
                } else {
                    return isPossible;
                }
            case TOP:
            case BOTTOM:
                isPossible = targetAnchorType == AnchorType.TOP
                        || targetAnchorType == AnchorType.BOTTOM;
                if (anchor.getOwner() instanceof GuideWidget) {
                    return isPossible || targetAnchorType == AnchorType.CENTER_Y;
                } else {
                    return isPossible;
                }
            case BASELINE:
                // Any type but LEFT and RIGHT is accepted here, including TOP, BOTTOM and CENTER.
                return (targetAnchorType != AnchorType.LEFT && targetAnchorType != AnchorType.RIGHT);
            case CENTER_X:
            case CENTER_Y:
            case NONE:
                return false;
        }

        // Reached only if an AnchorType is added without a case above.
        throw new AssertionError(type.name());
    }

    /**
     * Remove the connection
     */
    public void reset() {
        // Takes this anchor out of its target's set and drops the set once it is empty, keeping
        // the null-when-empty rule of dependents.
        if (target != null) {
            if (target.dependents != null) {
                target.dependents.remove(this);
                if (target.dependents.size() == 0) {
                    target.dependents = null;
                }
            }
        }
        dependents = null;
        target = null;
        margin = 0;
        goneMargin = Integer.MIN_VALUE;
        resolved = false;
        resolvedOffset = 0;
    }

    /**
     * Reset the resolution status on this anchor
     */
    public void resetResolution() {
        resolved = false;
        resolvedOffset = 0;
    }

    /**
     * Create the solver variable, or reset the existing one
     */
    public void createSolverVariable(DrawContext buildContext) {
        // The variable is created once and reset on later passes, so it keeps the same identity
        // across solves.
        if (solverVariable == null) {
            solverVariable = new EquationVariable(EquationVariable.Kind.UNRESTRICTED, null);
        } else {
            solverVariable.reset();
        }
    }

    /**
     * Set the solved (resolved) margin
     *
     * @param value resolved margin
     */
    public void setResolvedMargin(int value) {
        resolvedOffset = value;
        resolved = true;
    }

    /**
     * Return the owner's debug name and this ConstraintAnchor's type
     *
     * @return the two, joined by ":"
     */
    public String toString() {
        return owner.getDebugName() + ":" + type.toString();
    }

    /**
     * Set the gone margin (when the anchor's owner is gone)
     *
     * @param goneMargin value of the anchor margin
     */
    public void setGoneMargin(int goneMargin) {
        // Ignored while unconnected; a later connectTo also overwrites goneMargin with its own
        // argument.
        if (isConnected()) {
            this.goneMargin = goneMargin;
        }
    }
}
