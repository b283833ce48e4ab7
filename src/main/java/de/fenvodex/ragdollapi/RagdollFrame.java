package de.fenvodex.ragdollapi;

import de.fenvodex.ragdollapi.physics.V3;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server-to-client snapshot of one ragdoll body, keyed by entity id; an inactive frame carries no
 * points and ends the ragdoll on the client.
 */
public record RagdollFrame(int id,boolean active,V3[] points) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<RagdollFrame> TYPE=new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("ragdollapi","body"));
	/**
	 * Id, active, then the point count and 3 doubles per point.
	 */
	public static final StreamCodec<FriendlyByteBuf,RagdollFrame> CODEC=StreamCodec.of((buf,f)->{buf.writeVarInt(f.id);buf.writeBoolean(f.active);buf.writeVarInt(f.points.length);for(V3 v:f.points){buf.writeDouble(v.x());buf.writeDouble(v.y());buf.writeDouble(v.z());}},b->{int id=b.readVarInt();boolean active=b.readBoolean();V3[] p=new V3[b.readVarInt()];for(int i=0;i<p.length;i++)p[i]=new V3(b.readDouble(),b.readDouble(),b.readDouble());return new RagdollFrame(id,active,p);});
	@Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type(){return TYPE;}
}
