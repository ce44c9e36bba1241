// script prepended to every screen
