package de.fenvodex.ragdollapi.physics;

import java.util.Collection;
import java.util.List;

/**
 * Moves a point as a cube of half-size radius through a fixed set of block boxes, one axis at a
 * time: y, then x, then z. Each axis stops at the first box face ahead, so the others slide on.
 */
public final class BlockCollider implements Body.Collision {
	public record Box(double minX,double minY,double minZ,double maxX,double maxY,double maxZ) {
		double min(int a){return a==0?minX:a==1?minY:minZ;} double max(int a){return a==0?maxX:a==1?maxY:maxZ;}
	}
	/**
	 * Tolerance for touching faces: a cube resting on a face overlaps it by no more than this, so
	 * it slides along the face instead of catching on the next box.
	 */
	private static final double EPS=1e-7;
	private final List<Box> boxes;
	public BlockCollider(Collection<Box> boxes){this.boxes=List.copyOf(boxes);}
	@Override public V3 move(V3 from,V3 to,double radius){double[] p={from.x(),from.y(),from.z()},t={to.x(),to.y(),to.z()};for(int a:new int[]{1,0,2})p[a]+=travel(p,a,t[a]-p[a],radius);return new V3(p[0],p[1],p[2]);}
	/**
	 * How far the cube at p gets along axis a toward d. Only boxes overlapping it on both other
	 * axes and lying wholly ahead count; a box the cube already overlaps is ignored, so a point
	 * that starts inside a block can leave it.
	 */
	private double travel(double[] p,int a,double d,double r){if(d==0)return 0;for(Box b:boxes){boolean across=true;for(int o=0;o<3;o++)if(o!=a&&(b.min(o)>=p[o]+r-EPS||b.max(o)<=p[o]-r+EPS))across=false;if(!across)continue;if(d>0&&b.min(a)>=p[a]+r-EPS)d=Math.min(d,Math.max(0,b.min(a)-r-p[a]));else if(d<0&&b.max(a)<=p[a]-r+EPS)d=Math.max(d,Math.min(0,b.max(a)+r-p[a]));}return d;}
}
