package de.fenvodex.ragdollapi.physics;

import java.util.ArrayList;
import java.util.List;

/**
 * Recent body frames with their receive times, sampled a little in the past so the client draws
 * smooth motion between server ticks.
 */
public final class FrameBuffer {
	private record Frame(long time,V3[] points) {}
	private final List<Frame> frames=new ArrayList<>();
	/**
	 * A frame older than the newest is dropped. Frames more than a second older than the newest
	 * go, except the last one before that window, which a delayed sample may still need.
	 */
	public void add(long millis,V3[] points){if(!frames.isEmpty()&&millis<lastReceived())return;frames.add(new Frame(millis,points.clone()));while(frames.size()>2&&frames.get(1).time<=millis-1000)frames.removeFirst();}
	/**
	 * Points at now - delay, mixed point by point between the frames around that time; before the
	 * first frame the oldest, past the last the newest. Null when empty. Frames of different sizes
	 * are not mixed: the later one is answered.
	 */
	public V3[] sample(long nowMillis,long delayMillis){if(frames.isEmpty())return null;long t=nowMillis-delayMillis;if(t<=frames.getFirst().time)return frames.getFirst().points.clone();for(int i=1;i<frames.size();i++){Frame a=frames.get(i-1),b=frames.get(i);if(t>=b.time)continue;if(a.points.length!=b.points.length)return b.points.clone();double f=(t-a.time)/(double)(b.time-a.time);V3[] out=new V3[b.points.length];for(int k=0;k<out.length;k++)out[k]=V3.mix(a.points[k],b.points[k],f);return out;}return frames.getLast().points.clone();}
	/**
	 * The newest frame's time, 0 when empty.
	 */
	public long lastReceived(){return frames.isEmpty()?0:frames.getLast().time;}
}
