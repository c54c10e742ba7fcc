// Stand-in for Touhou Little Maid: a maid bauble (all behaviour has defaults).
package com.github.tartaricacid.touhoulittlemaid.api.bauble;

public interface IMaidBauble {
}
