#!/usr/bin/perl
# Gradle's Jetifier, for the few support-library names that the AARs here still use: rewrites
# the class names in each given .class file's constant pool in place (a file that names none is
# left untouched). Called by build/android-prep.sh for the classes it unzips from each AAR.
# Usage: jetify.pl FILE.class...
use strict;
use warnings;

# support-library name -> AndroidX name (prefixes end with '/')
my @map = (
    ['android/support/v4/app/ActivityCompat' => 'androidx/core/app/ActivityCompat'],
    ['android/support/v4/app/ActivityOptionsCompat' => 'androidx/core/app/ActivityOptionsCompat'],
    ['android/support/v4/app/Fragment' => 'androidx/fragment/app/Fragment'],
    ['android/support/annotation/' => 'androidx/annotation/'],
);

for my $file (@ARGV) {
    open(my $in, '<:raw', $file) or die "$file: $!";
    my $data = do { local $/; <$in> };
    close $in;
    next unless index($data, 'android/support/') >= 0;
    my $count = unpack('n', substr($data, 8, 2));
    my $out = substr($data, 0, 10);
    my $pos = 10;
    my $changed = 0;
    for (my $i = 1; $i < $count; $i++) {
        my $tag = ord(substr($data, $pos, 1));
        if ($tag == 1) {    # CONSTANT_Utf8: u2 length, bytes
            my $len = unpack('n', substr($data, $pos + 1, 2));
            my $text = substr($data, $pos + 3, $len);
            my $new = $text;
            for my $m (@map) {
                my ($from, $to) = @$m;
                # a whole class name, or a package prefix
                $new =~ s{\Q$from\E(?=[;<\$.]|$)}{$to}g if $from !~ m{/$};
                $new =~ s{\Q$from\E}{$to}g if $from =~ m{/$};
            }
            $changed ||= $new ne $text;
            $out .= chr(1) . pack('n', length $new) . $new;
            $pos += 3 + $len;
            next;
        }
        # the other entries keep their size: tag + fixed body
        my %size = (3 => 4, 4 => 4, 5 => 8, 6 => 8, 7 => 2, 8 => 2, 9 => 4, 10 => 4, 11 => 4,
                    12 => 4, 15 => 3, 16 => 2, 17 => 4, 18 => 4, 19 => 2, 20 => 2);
        defined $size{$tag} or die "$file: unknown constant tag $tag";
        $out .= substr($data, $pos, 1 + $size{$tag});
        $pos += 1 + $size{$tag};
        $i++ if $tag == 5 || $tag == 6;    # long and double take two slots
    }
    next unless $changed;
    open(my $o, '>:raw', $file) or die "$file: $!";
    print $o $out, substr($data, $pos);
    close $o;
}
