package com.just.library;

/**
 * Stand-in for AgentWeb: HelpActivity and AboutActivity only declare a field of this type and
 * never use it, so the type is all there is.
 */
public class AgentWeb {
}
