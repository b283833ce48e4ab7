/*
 * Simulates a dragon as thirteen points joined by fixed-length links. The constructor places the
 * points from rotated rest offsets and records each link's length. Each step applies gravity and
 * damping, moves points through a collider, relaxes the links, then rebuilds velocities from how
 * far each point moved. Kicks add capped impulses, and snapshot and restore copy the state out and
 * back in.
 */
package de.fenvodex.dragon;

import de.fenvodex.ragdollapi.physics.Body;
import de.fenvodex.ragdollapi.physics.V3;

import java.util.ArrayList;
import java.util.List;

public final class DragonBody {
	public static final int CENTER = 0, FRONT = 1, BACK = 2, LEFT = 3, RIGHT = 4, UP = 5, NECK = 6, HEAD = 7;
	public static final int TAIL1 = 8, TAIL2 = 9, TAIL3 = 10, LWING = 11, RWING = 12, COUNT = 13;
	/**
	 * Offsets from the center before yaw rotation, in the index order of the constants above.
	 */
	private static final double[][] REST = {
		{0,0,0}, {0,0,-2}, {0,0,2}, {-1.5,0,0}, {1.5,0,0}, {0,1,0},
		{0,0,-4}, {0,0,-6}, {0,0,4}, {0,0,6}, {0,0,8}, {-6,0,0}, {6,0,0}
	};
	private record Link(int a,int b,double length) {}
	private final List<Link> links = new ArrayList<>();
	private final V3[] points = new V3[COUNT];
	private final V3[] velocity = new V3[COUNT];

	public DragonBody(V3 center, double yaw) {
		double c = Math.cos(yaw), s = Math.sin(yaw);
		for (int i=0;i<COUNT;i++) {
			// Rotates each offset about the vertical axis; at yaw 90° FRONT (0,0,-2) lands at
			// (2,0,0).
			double[] r = REST[i]; points[i] = center.add(new V3(r[0]*c-r[2]*s, r[1], r[0]*s+r[2]*c)); velocity[i]=V3.ZERO;
		}
		// Links every pair of the first six points, 15 links, which keeps the torso rigid.
		for (int a=0;a<6;a++) for (int b=a+1;b<6;b++) link(a,b);
		int[][] pairs={{FRONT,NECK},{NECK,HEAD},{BACK,TAIL1},{TAIL1,TAIL2},{TAIL2,TAIL3},{LEFT,LWING},{RIGHT,RWING}};
		for (int[] p:pairs) link(p[0],p[1]);
	}
	/**
	 * Rest length is measured from the placed points, so yaw does not change it.
	 */
	private void link(int a,int b){ links.add(new Link(a,b,points[a].sub(points[b]).length()));}
	public V3[] snapshot(){return points.clone();} public V3[] velocities(){return velocity.clone();}
	public V3 center(){return points[CENTER];}
	/**
	 * Rejects a wrong count, non-finite values, any point more than 40 from the center, or any
	 * speed above 10.
	 */
	public void restore(V3[] p,V3[] v){if(p.length!=COUNT||v.length!=COUNT)throw new IllegalArgumentException("Incomplete dragon state");for(int i=0;i<COUNT;i++)if(!p[i].finite()||!v[i].finite()||p[i].sub(p[CENTER]).length()>40||v[i].length()>10)throw new IllegalArgumentException("Invalid dragon state");System.arraycopy(p,0,points,0,COUNT);System.arraycopy(v,0,velocity,0,COUNT);}
	/**
	 * Every point gets the impulse, the chosen point 1.5 times it, then each speed is capped at
	 * 2.5. An impulse of length 2 gives the chosen point 3, cut to 2.5.
	 */
	public void kick(V3 impulse,int point){for(int i=0;i<COUNT;i++){V3 v=velocity[i].add(impulse.mul(i==point?1.5:1));velocity[i]=v.length()>2.5?v.unit().mul(2.5):v;}}
	public double error(){double max=0;for(Link l:links)max=Math.max(max,Math.abs(points[l.a].sub(points[l.b]).length()-l.length));return max;}
	/**
	 * Six substeps of dt 1/6. Each link pass moves both ends half the length error, through the
	 * collider. A point is grounded when a 0.01 downward probe moves it less than 0.009; it then
	 * keeps friction times its horizontal speed and loses downward speed.
	 */
	public void step(Body.Collision collision,double gravity,double friction){double dt=1/6d;for(int sub=0;sub<6;sub++){V3[] before=points.clone();for(int i=0;i<COUNT;i++){velocity[i]=velocity[i].add(new V3(0,-gravity*dt,0)).mul(0.998);points[i]=collision.move(points[i],points[i].add(velocity[i].mul(dt)),radius(i));}for(int iteration=0;iteration<10;iteration++)for(Link l:links){V3 delta=points[l.b].sub(points[l.a]);double len=delta.length();if(len<1e-9)continue;V3 correction=delta.mul((len-l.length)/len*0.5);points[l.a]=collision.move(points[l.a],points[l.a].add(correction),radius(l.a));points[l.b]=collision.move(points[l.b],points[l.b].sub(correction),radius(l.b));}for(int i=0;i<COUNT;i++){velocity[i]=points[i].sub(before[i]).mul(1/dt);if(collision.move(points[i],points[i].add(new V3(0,-.01,0)),radius(i)).y()>points[i].y()-.009)velocity[i]=new V3(velocity[i].x()*friction,Math.max(0,velocity[i].y()),velocity[i].z()*friction);if(!points[i].finite()||!velocity[i].finite())throw new IllegalStateException("Non-finite dragon body");}}}
	/**
	 * Torso points 0.75, head 0.6, everything else 0.25.
	 */
	private static double radius(int i){return i<6?.75:i==HEAD?.6:.25;}
}
