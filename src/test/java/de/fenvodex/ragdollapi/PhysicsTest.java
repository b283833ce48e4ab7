package de.fenvodex.ragdollapi;

import static org.junit.jupiter.api.Assertions.*;

import de.fenvodex.ragdollapi.physics.BlockCollider;
import de.fenvodex.ragdollapi.physics.BlockCollider.Box;
import de.fenvodex.ragdollapi.physics.FrameBuffer;
import de.fenvodex.ragdollapi.physics.V3;

import java.util.List;

import org.junit.jupiter.api.Test;

class PhysicsTest {
	private static void near(V3 want,V3 got){assertEquals(0,want.sub(got).length(),1e-9,()->"want "+want+", got "+got);}

	@Test void landsOnTheFirstFaceBelow(){
		BlockCollider c=new BlockCollider(List.of(new Box(1,-5,0,2,-4,1),new Box(0,0,0,1,1,1)));
		near(new V3(.5,1.25,.5),c.move(new V3(.5,3,.5),new V3(.5,-8,.5),.25));
		// Resting on the face, the point cannot drop 0.01: the grounded test of the bodies.
		near(new V3(.5,1.25,.5),c.move(new V3(.5,1.25,.5),new V3(.5,1.24,.5),.25));
		// Beside the box the same fall goes on to the lower one.
		near(new V3(1.5,-3.75,.5),c.move(new V3(1.5,3,.5),new V3(1.5,-8,.5),.25));
		// y moves first: dropping toward a higher step, the point lands low and then meets the step's side.
		BlockCollider step=new BlockCollider(List.of(new Box(0,0,0,1,1,1),new Box(1,0,0,2,2,1)));
		near(new V3(.75,1.25,.5),step.move(new V3(.5,2.5,.5),new V3(1.5,1,.5),.25));
	}

	@Test void slidesAlongFloorAndWall(){
		// Two floor blocks side by side and a wall across x = 3 from y 1 up.
		BlockCollider c=new BlockCollider(List.of(new Box(0,0,0,1,1,1),new Box(1,0,0,2,1,1),new Box(2,0,0,3,1,1),new Box(3,1,-2,4,3,3)));
		// Pressed into the floor while moving: y stops on the face, x crosses the seam between the blocks.
		near(new V3(1.8,1.25,.7),c.move(new V3(.5,1.25,.5),new V3(1.8,.5,.7),.25));
		// Into the wall at a slant: x stops at its face, z slides on.
		near(new V3(2.75,1.5,2.5),c.move(new V3(2,1.5,.5),new V3(3.5,1.5,2.5),.25));
		// A point that starts inside a box is not held by it.
		near(new V3(.5,2,.5),c.move(new V3(.5,.5,.5),new V3(.5,2,.5),.25));
	}

	@Test void frameBufferInterpolatesAndHoldsItsEnds(){
		FrameBuffer b=new FrameBuffer();
		assertNull(b.sample(1000,100));
		b.add(1000,new V3[]{V3.ZERO,new V3(1,1,1)});
		b.add(1100,new V3[]{new V3(2,0,0),new V3(1,3,1)});
		b.add(1300,new V3[]{new V3(4,0,0),new V3(1,1,1)});
		assertEquals(1300,b.lastReceived());
		V3[] mid=b.sample(1125,100);
		near(new V3(.5,0,0),mid[0]);near(new V3(1,1.5,1),mid[1]);
		near(new V3(3,0,0),b.sample(1300,100)[0]);
		near(V3.ZERO,b.sample(1050,100)[0]);
		near(new V3(4,0,0),b.sample(1500,100)[0]);
		near(new V3(1,1,1),b.sample(9000,100)[1]);
	}
}
