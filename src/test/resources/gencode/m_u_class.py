# Generated code of the implementation class DoorControl
#|#|u-class
class DoorControl(object):

    def openDoor(self, speed):
        #|#|u-open
        '''Opens the door.'''
        self.state = 'opening'
        self.speed = speed
        #|#|---

    def open(self):
        #|#|u-open2
        self.state = 'open'
        #|#|---

    def closeDoor(self):
        #|#|u-close
        '''
        Closes the door.
        '''
        # wait for the lock
        self.state = 'closed'
        #|#|---
