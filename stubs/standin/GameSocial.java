// Part of the stand-in game server (see GameServer): the answers for chat, friends and private messages, the HUD's quick operations.
package standin;

import java.io.DataInputStream;
import java.io.IOException;

class GameSocial implements GameServer.Part {
	public boolean answer(GameServer g, GameServer.Conn c, int id, DataInputStream d) throws IOException {
		switch (id) {
		}
		return false;
	}
}
