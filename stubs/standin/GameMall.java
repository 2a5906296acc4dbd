// Part of the stand-in game server (see GameServer): the answers for the ingot mall and recharge, alchemy and equipment making, the battle team.
package standin;

import java.io.DataInputStream;
import java.io.IOException;

class GameMall implements GameServer.Part {
	public boolean answer(GameServer g, GameServer.Conn c, int id, DataInputStream d) throws IOException {
		switch (id) {
		}
		return false;
	}
}
