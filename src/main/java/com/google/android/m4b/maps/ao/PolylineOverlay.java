package com.google.android.m4b.maps.ao;

import com.google.android.m4b.maps.bc.af;
import com.google.android.m4b.maps.bc.aj;
import com.google.android.m4b.maps.bu.bh;
import com.google.android.m4b.maps.model.LatLng;
import com.google.common.collect.Lists;

import java.util.List;

public final class PolylineOverlay implements m, bh.a {

    /** The global overlay manager that we're registered with. */
    private final OverlayManager overlayManager;
    /** The z-index of this polyline. */
    private float zIndex;
    /** The source data for this polyline. */
    private final bh source;
    /**
     * The projected points of the polyline, which may be multiple parts.
     */
    private final List<aj> projectedParts = Lists.a();
    /** Renders the polyline parts. */
    private final List<com.google.android.m4b.maps.bl.p> renderers = Lists.a();

    /**
     * Creates a new polyline overlay and constructs the initial renderers.
     *
     * @param overlayManager The global overlay manager.
     * @param source The source polyline data.
     */
    public PolylineOverlay(OverlayManager overlayManager, bh source) {
        this.overlayManager = overlayManager;
        this.source = source;

        // Passing -1 sets every bit, so parts and renderers are built at construction.
        a(-1); // all
    }

    /**
     * Builds the list of renderers.
     *
     * @param parts List of parts to render.
     * @param width The stroke width.
     * @param color The stroke color.
     * @param renderers Where to place the resulting renderers.
     */
    private static void rebuildRenderers(List<aj> parts,
            float width, int color,
            List<com.google.android.m4b.maps.bl.p> renderers) {
        renderers.clear();
        int glColor = b.a(color);
        for (aj part : parts) {
            // Parts with no points get no renderer.
            if (part.b() > 0) {
                renderers.add(
                        new com.google.android.m4b.maps.bl.p(
                                part, width, glColor, null));
            }
        }
    }

    /**
     * Turns the LatLng path into the projected part(s). A segment that
     * crosses the antimeridian splits the path into separate parts, each
     * extended to the edge of the map.
     */
    private synchronized void splitAntimeridian() {
        List<LatLng> path = source.b();
        List<aj> parts = this.projectedParts;
        parts.clear();

        aj.a builder = new aj.a();
        af prev = null;
        for (LatLng p : path) {
            af point = b.b(p);

            // Edges are at x = -2^29 and 2^29-1, so the map is 2^30 wide. A jump of more than half
            // that width is taken as wrapping across the antimeridian, not as the long way round.
            if (prev != null && Math.abs(point.f() - prev.f()) > 1 << 29) {
                // The segment crosses the Antimeridian.
                if (point.f() - prev.f() > 1 << 29) {
                    // First case is "prev" on the far-left and "point" on
                    // the far-right.
                    float slope =
                        (float) (point.g() - prev.g()) /
                        (point.f() - prev.f() - (1 << 30));

                    // First extend prev off the left edge of the map
                    float prevY = prev.g();
                    // Despite its name, this is the y where the segment meets the left edge. With
                    // the numbers above it is prev.y + (-2)(-100) = prev.y + 200.
                    int prevMinX = (int) (prevY + slope * (-(1 << 29) - prev.f()));
                    af ptPrevOffset = new af(-(1 << 29), prevMinX);
                    builder.a(ptPrevOffset);
                    // Ends the current part at the edge. The next part starts at the opposite edge
                    // and then continues with point.
                    parts.add(builder.c());

                    // Now start a new builder
                    builder = new aj.a();

                    // Extend point off the right edge of the map
                    float pointY = point.g();
                    // The y at the right edge. Here it is point.y + (-2)(100) = point.y - 200,
                    // which is the same height as the left-edge point.
                    int pointMaxX = (int) (pointY + slope * ((1 << 29) - point.f()));
                    af ptPointOffset = new af((1 << 29) - 1, pointMaxX);
                    builder.a(ptPointOffset);
                    builder.a(point);
                } else if (point.f() - prev.f() < -(1 << 29)) {
                    // Second case is "prev" on the far-right and "point" on
                    // the far-left
                    float slope =
                        (float) (prev.g() - point.g()) /
                        (prev.f() - point.f() - (1 << 30));

                    // First extend prev off the right edge of the map
                    float prevY = prev.g();
                    // Mirror of the case above: the part ends at the right edge, 2^29-1, and the
                    // next one resumes from the left edge.
                    int prevMaxX = (int) (prevY + slope * ((1 << 29) - 1 - prev.f()));
                    af ptPrevOffset = new af((1 << 29) - 1, prevMaxX);
                    builder.a(ptPrevOffset);
                    parts.add(builder.c());

                    // Now start a new builder
                    builder = new aj.a();

                    // Extend point off the left edge of the map
                    float pointY = point.g();
                    int pointMinX = (int) (pointY + slope * (-(1 << 29) - point.f()));
                    af ptPointOffset = new af(-(1 << 29), pointMinX);
                    builder.a(ptPointOffset);
                    builder.a(point);
                } else {
                    // Unreachable, because a difference above 2^29 in size is always either
                    // positive or negative.
                    throw new AssertionError();
                }
            } else {
                // Otherwise, keep going
                builder.a(point);
            }
            prev = point;
        }
        // The last part is always added. An empty path yields one empty part, which
        // rebuildRenderers skips.
        parts.add(builder.c());

        // Renderers are rebuilt from scratch with the current width and color.
        rebuildRenderers(this.projectedParts, source.e(), source.f(), renderers);
    }


    @Override
    public void a() {
        synchronized (overlayManager) {
            overlayManager.removeOverlay(this);
        }
        overlayManager.requestRedraw();
    }

    @Override
    public void a(int changedProperties) {
        // If the points have changed, rebuild the parts and renderers.
        if ((changedProperties & 1) != 0) {
            splitAntimeridian();
        }
        synchronized (this) {
            if ((changedProperties & 8) != 0) {
                for (com.google.android.m4b.maps.bl.p renderer : renderers) {
                    renderer.b(b.a(source.f()));
                }
            }
            if ((changedProperties & 4) != 0) {
                for (com.google.android.m4b.maps.bl.p renderer : renderers) {
                    renderer.a(source.e());
                }
            }
        }
        if ((changedProperties & 0x40) != 0) {
            // The z-index is updated and the list re-sorted under the manager lock, so the order
            // never reflects a half-applied change.
            synchronized (overlayManager) {
                zIndex = source.i();
                overlayManager.sortOverlays();
            }
            overlayManager.requestRedraw();
        }
        overlayManager.requestRedraw();
    }

    // Overlay
    @Override
    public synchronized void a(com.google.android.m4b.maps.bn.b camera, com.google.android.m4b.maps.bo.e gl) {
        if (source != null && source.h()) {
            for (com.google.android.m4b.maps.bl.p renderer : renderers) {
                renderer.a(camera, gl);
            }
        }
    }

    // Overlay
    @Override
    public void a(com.google.android.m4b.maps.bo.e gl) {}

    // Overlay
    @Override
    public synchronized void a(com.google.android.m4b.maps.bo.e gl, com.google.android.m4b.maps.bl.aj currentRegion) {}

    // Overlay
    @Override
    public synchronized void a(com.google.android.m4b.maps.bo.e gl, com.google.android.m4b.maps.bn.b camera,
            com.google.android.m4b.maps.bl.j props) {
        if (source != null && source.h()) {
            for (com.google.android.m4b.maps.bl.p renderer : renderers) {
                renderer.a(gl, camera, props);
            }
        }
    }

    // Overlay
    @Override
    public void a(boolean show) {}

    // Overlay
    @Override
    public boolean a(float x, float y, af worldPoint, com.google.android.m4b.maps.bn.b camera) {
        return false;
    }

    // Overlay
    @Override
    public void b() {}

    // Overlay
    @Override
    public void b(int level) {}

    // Overlay
    @Override
    public void a(long timestamp) {}

    @Override
    public synchronized boolean c() {
        // A missing or hidden source counts as ready.
        if (source == null || !source.h()) {
            return true;
        }
        for (com.google.android.m4b.maps.bl.p renderer : renderers) {
            if (!renderer.e()) {
                return false;
            }
        }
        return true;
    }

    // Overlay
    @Override
    public void d() {}

    // Overlay
    @Override
    public String e() {
        return source.a();
    }

    // Overlay
    @Override
    public float f() {
        return zIndex;
    }
}
