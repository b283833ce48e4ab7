/*
 * Network payload naming a dragon entity, whether its body is active, and its body points.
 */
package de.fenvodex.dragon;

import de.fenvodex.ragdollapi.physics.V3;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record DragonFrame(int id,boolean active,V3[] points) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<DragonFrame> TYPE=new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("ragebaited_dragon","body"));
	/**
	 * Writes a varint id, the flag, then three doubles per point only when active. The reader
	 * expects exactly DragonBody.COUNT points, 13 × 24 = 312 bytes, so the point count must match.
	 */
	public static final StreamCodec<FriendlyByteBuf, DragonFrame> CODEC=StreamCodec.of((buf,f)->{buf.writeVarInt(f.id);buf.writeBoolean(f.active);if(f.active)for(V3 v:f.points){buf.writeDouble(v.x());buf.writeDouble(v.y());buf.writeDouble(v.z());}},b->{int id=b.readVarInt();boolean active=b.readBoolean();V3[] p=new V3[active?DragonBody.COUNT:0];for(int i=0;i<p.length;i++)p[i]=new V3(b.readDouble(),b.readDouble(),b.readDouble());return new DragonFrame(id,active,p);});
	@Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type(){return TYPE;}
}
