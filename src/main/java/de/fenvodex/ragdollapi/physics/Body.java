package de.fenvodex.ragdollapi.physics;

/**
 * The ragdoll: seven point masses (head, neck, pelvis, two hands, two feet) joined by distance
 * links into a limp tree, stepped under gravity with block collision as the dragon body is.
 */
public final class Body {
	/**
	 * Moves a point of the given radius from one place toward another, stopping where it collides.
	 */
	public interface Collision { V3 move(V3 from,V3 to,double radius); }
	public static final int HEAD=0,NECK=1,PELVIS=2,LHAND=3,RHAND=4,LFOOT=5,RFOOT=6,COUNT=7;
	/**
	 * Child and parent of each link; the rest lengths come from the starting pose.
	 */
	private static final int[][] LINKS={{HEAD,NECK},{NECK,PELVIS},{LHAND,NECK},{RHAND,NECK},{LFOOT,PELVIS},{RFOOT,PELVIS}};
	/**
	 * A point this slow, in blocks per tick, counts as still.
	 */
	private static final double SLOW=.02;
	private final V3[] points=new V3[COUNT],velocity=new V3[COUNT];
	private final boolean[] grounded=new boolean[COUNT];
	private final double[] length=new double[LINKS.length];
	private final double radius;

	/**
	 * Fills the entity's box (feet at feet, width w, height h): each point a cube of half-size w/4,
	 * hands and feet w/4 to each side, head and hands leaning w/4 forward along yaw (degrees, the
	 * game's facing) so that the body slumps forward under gravity instead of balancing upright.
	 * Every point starts with the given velocity.
	 */
	public Body(V3 feet,double w,double h,double yaw,V3 start){radius=Math.max(.05,Math.min(w,h)/4);double s=Math.max(0,w/2-radius),l=w/4,r=radius,a=Math.toRadians(yaw),c=Math.cos(a),n=Math.sin(a);
		double[][] pose={{0,h-r,l},{0,.75*h,l*.6},{0,.45*h,0},{-s,.5*h,l},{s,.5*h,l},{-s,r,0},{s,r,0}};
		// The offset (x, y, z) turns about Y so that +z points where the entity faces.
		for(int i=0;i<COUNT;i++){double[] p=pose[i];points[i]=feet.add(new V3(p[0]*c-p[2]*n,p[1],p[0]*n+p[2]*c));}
		for(int k=0;k<LINKS.length;k++)length[k]=points[LINKS[k][0]].sub(points[LINKS[k][1]]).length();velocity(start);}
	public V3[] points(){return points.clone();}
	/**
	 * The mean of all points.
	 */
	public V3 center(){V3 sum=V3.ZERO;for(V3 p:points)sum=sum.add(p);return sum.mul(1d/COUNT);}
	/**
	 * The lowest extent of any point's cube: where the entity's feet go.
	 */
	public double bottom(){double y=Double.MAX_VALUE;for(V3 p:points)y=Math.min(y,p.y());return y-radius;}
	/**
	 * Adds the impulse to every point; a non-finite impulse is ignored.
	 */
	public void push(V3 impulse){if(impulse.finite())for(int i=0;i<COUNT;i++)velocity[i]=velocity[i].add(impulse);}
	/**
	 * Every point takes this velocity; a non-finite one stops the body.
	 */
	public void velocity(V3 v){for(int i=0;i<COUNT;i++)velocity[i]=v.finite()?v:V3.ZERO;}
	public boolean grounded(){for(boolean g:grounded)if(g)return true;return false;}
	/**
	 * Every point grounded and slower than SLOW.
	 */
	public boolean resting(){for(int i=0;i<COUNT;i++)if(!grounded[i])return false;return still();}
	public boolean still(){for(V3 v:velocity)if(v.length()>=SLOW)return false;return true;}
	/**
	 * The fastest point's speed, in blocks per tick.
	 */
	public double speed(){double top=0;for(V3 v:velocity)top=Math.max(top,v.length());return top;}
	/**
	 * One tick in six substeps of 1/6, as the dragon body steps: gravity and drag (0.98 a tick),
	 * then 10 passes moving each linked pair half its length error, every move clipped by
	 * collision. Velocity is rebuilt from displacement. A point that cannot drop 0.01 is grounded:
	 * its horizontal speed is scaled by friction each substep and its downward speed dropped.
	 */
	public void step(Collision collision,double gravity,double friction){double dt=1/6d;for(int sub=0;sub<6;sub++){V3[] before=points.clone();for(int i=0;i<COUNT;i++){velocity[i]=velocity[i].add(new V3(0,-gravity*dt,0)).mul(.99664);points[i]=collision.move(points[i],points[i].add(velocity[i].mul(dt)),radius);}
		for(int pass=0;pass<10;pass++)for(int k=0;k<LINKS.length;k++){int a=LINKS[k][0],b=LINKS[k][1];V3 delta=points[b].sub(points[a]);double len=delta.length();if(len<1e-9)continue;V3 fix=delta.mul((len-length[k])/len*.5);points[a]=collision.move(points[a],points[a].add(fix),radius);points[b]=collision.move(points[b],points[b].sub(fix),radius);}
		for(int i=0;i<COUNT;i++){velocity[i]=points[i].sub(before[i]).mul(1/dt);grounded[i]=collision.move(points[i],points[i].add(new V3(0,-.01,0)),radius).y()>points[i].y()-.009;if(grounded[i])velocity[i]=new V3(velocity[i].x()*friction,Math.max(0,velocity[i].y()),velocity[i].z()*friction);}}}
}
