package de.fenvodex.ragdollapi.physics;

/**
 * Immutable 3D vector of doubles for the ragdoll and dragon bodies.
 */
public record V3(double x,double y,double z) {
	public static final V3 ZERO=new V3(0,0,0);
	public V3 add(V3 o){return new V3(x+o.x,y+o.y,z+o.z);} public V3 sub(V3 o){return new V3(x-o.x,y-o.y,z-o.z);}
	public V3 mul(double f){return new V3(x*f,y*f,z*f);} public double length(){return Math.sqrt(x*x+y*y+z*z);}
	/**
	 * Same direction at length 1; a vector shorter than 1e-9 has no direction and gives ZERO.
	 */
	public V3 unit(){double l=length();return l<1e-9?ZERO:mul(1/l);}
	public boolean finite(){return Double.isFinite(x)&&Double.isFinite(y)&&Double.isFinite(z);}
	/**
	 * Linear blend: t 0 gives a, t 1 gives b.
	 */
	public static V3 mix(V3 a,V3 b,double t){return a.add(b.sub(a).mul(t));}
}
